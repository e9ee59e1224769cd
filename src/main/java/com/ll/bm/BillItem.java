/*
 * Pairs a bill type name with an amount; AddBI folds another item's amount into this one, so
 * repeated entries of a type are summed.
 */
package com.ll.bm;

/*
*  账单项目：类型名称与金额
*/
public class BillItem {
	/* 类型名称，如 1|购物 */
	private String name;

	/* 金额 */
	private double val;

	public BillItem() {
	}

	public BillItem(String name, double val) {
		this.name = name;
		this.val = val;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getVal() {
		return val;
	}

	public void setVal(double val) {
		this.val = val;
	}

	/* 把另一项的金额加到本项 */
	public void AddBI(BillItem bi) {
		// Only the amount changes: bi's name is neither compared nor copied, and a null bi throws.
		this.val += bi.getVal();
	}
}
