/*
 * Flat-file storage in the working directory. Users are "name salt:hash" lines, bill types and
 * recorded dates are one per line, and each day's bill is an XML file named after its yyyy-MM-dd
 * date. Each Get method reads its file once into a field and returns that same list afterwards.
 * Each Add method appends a CRLF-ended line and then adds to the cached list, so file and cache
 * agree while one instance does the writing. AddBill records today's date, then merges the given
 * items into today's XML file or creates that file.
 */
package com.ll.bm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class FileDatabase{
    /**
     * Relative names, so all data files live in whatever directory the program is started from.
     */
    private static final String UserDataFileName = "UserInfo.txt";
    private static final String BillTypeFileName = "BillType.txt";
    private static final String BillDateRecordFileName = "BillDateRecord.txt";

    /**
     * Separates user name from stored password. The "salt:hash" value holds only Base64 characters
     * and a colon, never a space.
     */
    private static final String Spliter = " ";

    /**
     * Null until GetAllUser or AddUser first fills it; from then on it is the cached user list.
     */
    public ArrayList<UserInfo> listu;
    public ArrayList<String> listBillType;
    private ArrayList<String> listBillDateRecord;
    /**
     * Holds the bill most recently read or built by AddBill.
     */
    private Bill myBill;

    public ArrayList<UserInfo> GetAllUser(){
        if(listu != null) return listu;

        listu = new ArrayList<UserInfo>();
        BufferedReader br = null;

        try {
            // A missing file is reported, br stays null, and an empty list is cached. Later calls
            // then return that cached list without looking at the file again.
            br = new BufferedReader(new InputStreamReader((new FileInputStream(UserDataFileName))));
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }

        // 文件不存在时返回空列表
        if(br == null) return listu;

        String str = null;

        try{
            while((str = br.readLine()) != null)
            {
                UserInfo u = new UserInfo();
                if(str != ""){
                    // A line "name salt:hash" gives arr[0] as the name and arr[1] as the stored
                    // value; further fields are ignored. A line without a space leaves the name
                    // unset and Pwd empty.
                    String[] arr = str.split(Spliter);
                    if(arr.length > 1) {
                        u.UserName = arr[0];
                        u.Pwd = arr[1];
                    }
                    else
                    {
                        u.Pwd = "";
                    }
                    listu.add(u);
                }
            }

        }catch(IOException e){
            e.printStackTrace();
        }

        try{
            br.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        return listu;
    }

    public ArrayList<String> GetAllBillType(){
        if(listBillType != null) return listBillType;

        listBillType = new ArrayList<String>();
        BufferedReader br = null;

        try {
            // Same load-once pattern as GetAllUser: each line is one type, as AddBillType writes
            // it.
            br = new BufferedReader(new InputStreamReader((new FileInputStream(BillTypeFileName))));
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }

        // 文件不存在时返回空列表
        if(br == null) return listBillType;

        String str = null;

        try{
            while((str = br.readLine()) != null)
            {
                if(str != ""){
                    listBillType.add(str);
                }
            }

        }catch(IOException e){
            e.printStackTrace();
        }

        try{
            br.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        return listBillType;
    }

    public ArrayList<String> GetAllBillDateRecord(){
        if(listBillDateRecord != null) return listBillDateRecord;

        listBillDateRecord = new ArrayList<String>();
        BufferedReader br = null;

        try {
            // Each line is one yyyy-MM-dd date, written once by AddBillDateRecord.
            br = new BufferedReader(new InputStreamReader((new FileInputStream(BillDateRecordFileName))));
        }catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }

        // 文件不存在时返回空列表
        if(br == null) return listBillDateRecord;

        String str = null;

        try{
            while((str = br.readLine()) != null)
            {
                if(str != ""){
                    listBillDateRecord.add(str);
                }
            }

        }catch(IOException e){
            e.printStackTrace();
        }

        try{
            br.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        return listBillDateRecord;
    }

    /* 更新用户数据*/
    public boolean AddUser(UserInfo u){
        if(u == null) return false;
        try {
            // Appends "name salt:hash" (see HashPwd) with a CRLF ending, which readLine reads back as
            // one line. The cached u then holds the same hash.
            u.Pwd = HashPwd(u.Pwd, null);
            // true opens the file in append mode, so earlier users are kept.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(UserDataFileName, true)));
            bw.write(u.UserName+" "+u.Pwd);
            bw.write("\r\n");
            bw.flush();
            bw.close();
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        // If nothing was loaded yet, the cache starts with only this user. Later GetAllUser calls
        // then return that list without reading the file.
        if(listu == null)
        {
            listu = new ArrayList<UserInfo>();
        }

        listu.add(u);
        return true;
    }

    /**
     * Passwords are kept as "salt:hash", both Base64, the hash being PBKDF2 of the password. With
     * stored null a new random salt is drawn; otherwise the salt is read from stored, so the result
     * equals stored exactly when pwd is the password it was made from. Returns null when stored is
     * not in that form.
     */
    public static String HashPwd(String pwd, String stored){
        try {
            // A 16-byte salt. A fresh random one makes equal passwords store differently.
            byte[] salt = new byte[16];
            if(stored == null) new SecureRandom().nextBytes(salt);
            else salt = Base64.getDecoder().decode(stored.split(":")[0]);
            // 65536 iterations and a 256-bit key give a 32-byte hash. With the salt, the result is
            // 24 Base64 characters, a colon and 44 more, 69 in all.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(pwd.toCharArray(), salt, 65536, 256)).getEncoded();
            return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch(Exception e) {
            // A stored value whose salt is not valid Base64 ends here with an
            // IllegalArgumentException and yields null.
            e.printStackTrace();
            return null;
        }
    }

    // 添加账单类型
    public boolean AddBillType(String billType){
        if(billType == null || billType == "") return false;

        try{
            // Appends, so existing types keep their order and the new one comes last.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(BillTypeFileName,true)));
            bw.write(billType);
            bw.write("\r\n");
            bw.flush();
            bw.close();
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        // As in AddUser, an unloaded cache starts with only this type.
        if(listBillType == null)
        {
            listBillType = new ArrayList<String>();
        }

        listBillType.add(billType);
        return true;
    }

    //录入账单录入时间
    public boolean AddBillDateRecord(String recordDate)
    {
        if(recordDate == null || recordDate == "")
            return false;

        if(listBillDateRecord == null)
            listBillDateRecord = GetAllBillDateRecord();

        // A date already recorded returns true without writing, so each day appears once in the
        // record file.
        if(listBillDateRecord.contains(recordDate))
            return true;


        try{
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(BillDateRecordFileName,true)));
            bw.write(recordDate);
            bw.write("\r\n");
            bw.flush();
            bw.close();
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        listBillDateRecord.add(recordDate);

        return true;
    }

    // 记录某一天账单
    public boolean AddBill(List<BillItem> listBillItem){
        //录入账单录入时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前时间
        String time = sdf.format(new Date());
        // The date comes from the system clock in the default time zone and also names the XML
        // file.
        String fileName = time+".xml";

        // The date is recorded before the XML is written, so a later write failure leaves the date
        // in the record.
        if(!AddBillDateRecord(time)){
            System.out.println("日期写入错误");
            return false;
        }

        File f = new File(fileName);
        FileWriter fw = null;

        if(f.exists())  // 输入的账单已经存在了
        {
            // 将文件内容转换为bill
            try{
                myBill = Bill.toBeanFromFile("",f.getName(),Bill.class);
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }

            if(myBill != null) {
                // list <bill items>日期
                List<BillDate> existBdate = myBill.getListItems();

                 // New items are merged into the first BillDate only; a bill without one is
                 // rewritten unchanged.
                 if(existBdate != null && !existBdate.isEmpty() && existBdate.get(0) != null) {
                     List<BillItem> existBitem = existBdate.get(0).getListItems();
                     //将listBillItem 每个bitem中name与existBitem中是否一样，如果不一样，则直接添加；如果一样，则addbi
                     for (BillItem bi : listBillItem) {
                         String name = bi.getName();
                         // A name not yet present adds the new item; a matching name is combined
                         // into the existing item through AddBI.
                         Optional<BillItem> obi = existBitem.stream().filter(item1 -> item1.getName().equals(name)).findFirst();
                         if (!obi.isPresent()) {
                             existBitem.add(bi);
                         } else {
                             BillItem temp = obi.get();
                             temp.AddBI(bi);
                         }
                     }
                 }

                String strXml = myBill.toXml(myBill);
                try{
                    // false truncates the file, which is then replaced by the whole re-serialized
                    // bill.
                    fw = new FileWriter(f,false);
                    if(fw == null)
                        return false;
                    fw.write(strXml);
                    fw.close();
                }catch(IOException e){
                    e.printStackTrace();
                    return false;
                }
                return true ;
            }else{
                System.out.println("没有加载出Bill，bill为空");
                return false;
            }

        }else  // 没有这个账单
        {
           try{
                f.createNewFile();
                fw = new FileWriter(f);

                // 构建bill
                myBill = new Bill();
                List<BillDate> listBd = new ArrayList<BillDate>();
               BillDate bd = new BillDate();
               bd.setTime(time);
               bd.setListItems(listBillItem);
               listBd.add(bd);

               myBill.setListItems(listBd);

               String strXml = myBill.toXml(myBill);

               if(fw != null) {
                   fw.write(strXml);
                   fw.close();
               }else{
                   System.out.println("FileWriter为空，无法写入文件");
                   return false;
               }
            }catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }
}
