/*
 * One day's part of a Bill: a date string and that day's BillItem list. BillDateConvert reads and
 * writes it, with the date in a time attribute and each item in a BillItem child.
 */
package com.ll.bm;

import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/*
*  账单 按照日期划分
*/
@XStreamConverter(BillDateConvert.class)
public class BillDate {
	/* 当天所有账目*/
	@XStreamImplicit(itemFieldName="BillItem")
	private List<BillItem> ListItems;
	
	/* 日期 */
	private String time;//属性

	public List<BillItem> getListItems() {
		return ListItems;
	}

	public void setListItems(List<BillItem> listItems) {
		this.ListItems = listItems;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String t) {
		this.time = t;
	}
}
