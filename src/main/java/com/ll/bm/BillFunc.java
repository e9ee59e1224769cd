/*
 * Console workflows for bill types, daily entry and reports, all reading tokens through BmMenu's
 * shared Scanner. Types come from FileDatabase's cached list and go back into it. AddBill gathers
 * items in memory and passes them once to FileDatabase.AddBill, which files them under today's
 * date. QueryDayBill and QueryMonthBill read the per-day yyyy-MM-dd.xml files back through
 * Bill.toBeanFromFile and print totals.
 */
package com.ll.bm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Scanner;

public class BillFunc {
    /**
     * This is the same static Scanner BmMenu reads from, so tokens typed ahead are not lost
     * between menus.
     */
    Scanner sc = BmMenu.sc;
    /**
     * The FileDatabase caches each list after its first read, so this instance sees its own
     * additions without rereading files.
     */
    FileDatabase fdb = new FileDatabase();

    public void AddBillType(){
        // 料件类型
        System.out.println("类型名称 例如(1|购物) 一次只录入一个，输入n结束");
        //已经存在的账单类型
        ShowExistBillType();
        // 所有账单类型
        ArrayList<String> listAll = fdb.GetAllBillType();

        while(true) {
            // next() reads one whitespace-separated token, so a type name cannot contain spaces.
            String type = sc.next();

            if (type.equals("n"))
                return;

            // 如果是列表中已经存在了
            String temp = type;
            // The check is an exact whole-string match: "1|购物" is rejected if already present, but
            // "1" alone would be added.
            if ((listAll != null) && (listAll.stream().filter(n -> n.equals(temp)).findFirst().isPresent())) {
                System.out.println("类型名：" + type + " 已存在，请重输");
                System.out.println("类型名称 例如(1|购物) 一次只录入一个，输入n结束");
                continue;
            }

            // listAll is the same list object FileDatabase caches and appends to, so the next
            // duplicate check already sees this type.
            fdb.AddBillType(type);
            ShowExistBillType();
        }
    }

    public void AddBill(){
        // Items stay in memory until n is typed; nothing is written before then.
        List<BillItem> listItems = new ArrayList<BillItem>();

        System.out.println("输入账单类型编号，输入n结束");
        //已经存在的账单类型
        ShowExistBillType();

        String billType = "";
        //所有账单类型
        ArrayList<String> listAll = fdb.GetAllBillType();
        if(listAll == null || listAll.isEmpty())
        {
            System.out.println("没有账单类型，请先输入账单类型");
            return ;
        }

        while(true){
            // 开始输入账单
            String bt = sc.next();
            if(bt.equals("n"))
            {
                //退出输入账单
                if(!listItems.isEmpty())
                    fdb.AddBill(listItems);

                return;
            }

            String temp = bt;
            BillItem existItem = null;
            // This is a contains match, and the first type in file order wins. With "1|购物" before
            // "11|餐饮", typing "1" or "购" picks "1|购物", while "11" picks "11|餐饮".
            Optional<String> co = listAll.stream().filter(item -> item.contains(temp)).findFirst();


            if (co.isPresent()){
                billType = co.get();

                // A type entered twice in one session is merged into a single item rather than
                // listed twice.
                Optional<BillItem> obi = listItems.stream().filter(item -> item.getName().equals(co.get())).findFirst();
                if(obi.isPresent())
                {
                    existItem = obi.get();
                }
                //正常输入了账户编号
                System.out.println("请输入金额");

                // A non-numeric token makes nextDouble throw InputMismatchException, which leaves
                // the method.
                double money = sc.nextDouble();

                System.out.println("请输入y确认，n取消");
                String yn = sc.next();
                if (yn.equals("y"))
                {
                    // For example, entering the same type with 10 and then 5.5 gives one item
                    // worth 15.5.
                    if(existItem == null)
                        listItems.add(new BillItem(billType,money));
                    else
                        existItem.setVal(existItem.getVal()+money);
                }else{
                    System.out.println("已取消输入");
                }

            }else{
                System.out.println("未找到输入的编号为："+bt+"的账单类型");
            }

            System.out.println("输入账单类型编号，输入n结束");
            ShowExistBillType();
        }
    }

    /**
     * Returns true when at least one type exists, after printing them joined by spaces.
     */
    public boolean ShowExistBillType(){
        System.out.println("已经存在的记账类型：");

        ArrayList<String> listAll = fdb.GetAllBillType();
        if(listAll == null || listAll.isEmpty()) {
            System.out.println("目前记账类型一个都没有");
        }
        else {
            String str = String.join(" ", listAll);
            System.out.println(str);
            return true;
        }
        return false;
    }

    public void QueryDayBill(String time){
        Bill dayBill = null;
        // 获取日账单
        String fileName = time+".xml";
        // time must be in the yyyy-MM-dd form FileDatabase.AddBill uses for file names in the
        // working directory.
        File f = new File(fileName);

        if(!f.exists())
        {
            System.out.println("目前日期:"+time+"还没有录入账单信息");
            return ;
        }

        try{
            dayBill = Bill.toBeanFromFile("",fileName,Bill.class);

            if(dayBill != null)
                //打印
                PrintDayBill(dayBill);
            else{
                System.out.println("没有从文件："+fileName+" 中获取到信息");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private void PrintDayBill(Bill dayBill){
        // Only the first BillDate is shown; files written by FileDatabase.AddBill hold one.
        BillDate bd = dayBill.getListItems().get(0);
        List<BillItem> listBi = bd.getListItems();

        System.out.println("日期："+bd.getTime());
        System.out.println("项目\t\t\t金额");
        double total = 0;
        for(BillItem bi:listBi)
        {
            System.out.println(bi.getName()+"\t\t"+bi.getVal()+" 元");
            total += bi.getVal();
        }
        System.out.println("总计\t\t\t\t"+total+" 元");
        System.out.println("输入任意值继续");
        // Waits for one token so the report stays on screen before the menu is printed again.
        sc.next();
    }

    private void PrintMonthBill(String time,ArrayList<BillItem> listItems){
        System.out.println("日期："+time);
        System.out.println("项目\t\t\t金额");
        double total = 0;
        for(BillItem bi:listItems)
        {
            System.out.println(bi.getName()+"\t\t"+bi.getVal()+" 元");
            total += bi.getVal();
        }
        System.out.println("总计\t\t\t\t"+total+" 元");
        System.out.println("输入任意值继续");
        sc.next();
    }

    public void QueryMonthBill(String time){
        ArrayList<String> listTime = fdb.GetAllBillDateRecord();

        ArrayList<Bill> listBills = new ArrayList<Bill>();

        for(String t:listTime){
            // A yyyy-MM-dd record falls in month time when its first seven characters equal time.
            // AddBill writes ten-character records; one shorter than seven would throw
            // StringIndexOutOfBoundsException.
            if(time.equals(t.substring(0,7))){
                String fileName = t+".xml";
                File f = new File(fileName);
                Bill bill = null;

                // A recorded date with no file is skipped, and a file that fails to parse is
                // reported and skipped.
                if(f.exists()){
                    try{
                        bill = Bill.toBeanFromFile("",fileName,Bill.class);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    if(bill != null)
                        listBills.add(bill);
                }
            }
        }

        // 根据每日账单里面的账单类型，如果是本月当中已经存在了，则进行金额相加
        ArrayList<BillItem> existBitem = new ArrayList<BillItem>();
        for(Bill bi:listBills)
        {
           BillDate bd = bi.getListItems().get(0);
            List<BillItem> tempList = bd.getListItems();
            for(BillItem bItem :tempList){
                String name = bItem.getName();
                // Items with the same name across days are combined through AddBI on the first one
                // kept, so each name appears once in the month report.
                Optional<BillItem> obi = existBitem.stream().filter(item1 -> item1.getName().equals(name)).findFirst();
                if(!obi.isPresent()){
                    existBitem.add(bItem);
                }
                else
                {
                    BillItem temp = obi.get();
                    temp.AddBI(bItem);
                }
            }
        }

        // 打印月账单
        PrintMonthBill(time, existBitem);
    }
}
