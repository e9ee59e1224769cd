/*
 * Bill is the XML root <Bill> and holds one BillDate per day. toBeanFromFile reads such a document
 * from a file, and toXml turns one back into a string. Each call builds a fresh XStream that takes
 * element names and converters from the annotations of the class it is given. Both use the
 * platform default charset, so files written and read on one machine agree. main is a small read
 * test against Test.xml.
 */
package com.ll.bm;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 定义账单类
 */
@XStreamAlias("Bill")	//定义xml root名字<Bill>
public class Bill {
	/* list<bill 日期>*/
	@XStreamImplicit(itemFieldName="BillDate")
	private List<BillDate> ListBillDate;

	public List<BillDate> getListItems() {
		return ListBillDate;
	}

	public void setListItems(List<BillDate> listItems) {
		this.ListBillDate = listItems;
	}

	public static void main(String[] args) {
		try {
			Bill bill = toBeanFromFile("","Test.xml",Bill.class);
			// Both calls discard their results. They need at least two BillDate entries, the
			// second with two items; otherwise the IndexOutOfBoundsException ends up in the catch
			// below.
			bill.getListItems().get(0).getTime();
			bill.getListItems().get(1).getListItems().get(1).getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static <T> T toBeanFromFile(String absPath, String fileName, Class<T> cls) throws Exception {
        // absPath is joined without a separator, so it must be empty or end in one. With "" the
        // name resolves against the working directory.
        String filePath = absPath+fileName;
        InputStream ins = null;
        try {
            ins = new FileInputStream(new File(filePath));
        } catch (Exception e) {
            throw  new Exception("读"+"{"+filePath+"}"+"文件失败！",e);
        }
        String encode = Charset.defaultCharset().name();
        XStream xstream = new XStream(new DomDriver(encode));
        xstream.processAnnotations(cls);
        // XStream 1.4.18 and later refuse every class that is not allowed by name.
        xstream.allowTypes(new Class[]{cls});
		T obj = null;
        try {
             // The cast to T is erased, so a document of another type fails with
             // ClassCastException at the caller's assignment, not here.
             obj = (T)xstream.fromXML(ins);
        } catch (Exception e) {
            // The stream is closed before the parse failure is rethrown, wrapped with the file
            // path.
            ins.close();
            throw  new Exception("解析"+"{"+filePath+"}"+"文件失败！",e);
        }
        if (ins != null) {
            ins.close();
        }
        return obj;
    }

	public String toXml(Object obj) {
		String encode = Charset.defaultCharset().name();
		XStream xstream = new XStream(new DomDriver(encode));
		xstream.processAnnotations(obj.getClass());
		return xstream.toXML(obj);
	}
}
