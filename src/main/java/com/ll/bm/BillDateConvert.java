/*
 * XStream converter for BillDate. marshal writes the time attribute, then one BillItem child per
 * item, each handed to BillItemConvert; unmarshal reverses this.
 */
package com.ll.bm;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class BillDateConvert implements Converter {

	@Override
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext mContext) {
		//将Object转换为xml
		BillDate bd = (BillDate)o;
		writer.addAttribute("time", bd.getTime());
		List<BillItem> listItems = bd.getListItems();
		// Items are written in list order, and unmarshal rebuilds them in the same order.
		for(BillItem bi : listItems) {
			writer.startNode("BillItem");
			mContext.convertAnother(bi,new BillItemConvert());
			writer.endNode();
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unContext) {
		//将xml转换为Object，每个子节点按BillItem处理
		BillDate bd = new BillDate();
		// A missing time attribute leaves the date null.
		bd.setTime(reader.getAttribute("time"));
		List<BillItem> list = new ArrayList<BillItem>();
		// Every child element goes to BillItemConvert, whatever its element name.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			BillItem od = (BillItem)unContext.convertAnother(bd, BillItem.class,new BillItemConvert());
			list.add(od);
			reader.moveUp();
		}

		bd.setListItems(list);

		return bd;
	}

	@Override
	public boolean canConvert(Class aClass) {
		// This is an exact class match, so subclasses of BillDate are left to other converters.
		return aClass.equals(BillDate.class);
	}
}
