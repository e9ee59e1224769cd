/*
 * XStream converter that stores a BillItem as two attributes, name and val, on the element
 * BillDateConvert opens for it.
 */
package com.ll.bm;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class BillItemConvert implements Converter {

	@Override
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext marshallingContext) {

		BillItem item = (BillItem)o;
		writer.addAttribute("name", item.getName());
		// Double.toString round-trips: 12.5 is written as "12.5", and parseDouble below gives back
		// 12.5 exactly.
		writer.addAttribute("val", Double.toString(item.getVal()));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext unmarshallingContext) {
		BillItem item = new BillItem();
		item.setName(reader.getAttribute("name"));
		// A missing val attribute makes parseDouble throw NullPointerException, which fails the
		// whole read.
		item.setVal(Double.parseDouble(reader.getAttribute("val")));

		return item;
	}

	@Override
	public boolean canConvert(Class aClass) {
		return aClass.equals(BillItem.class);
	}
}
