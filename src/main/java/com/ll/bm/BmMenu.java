package com.ll.bm;

import java.util.Scanner;

/**
 * Login and function menu layout
 */
public class BmMenu {
    /**
     * The one Scanner on System.in that the menus, LogAndReg and BillFunc all read through, so
     * input typed ahead or piped in is not buffered away by another one.
     */
    static Scanner sc = new Scanner(System.in);

    /**
     * Constructing the menu prints the login menu right away.
     */
    public BmMenu(){
        init();
    }

    public void init(){
        System.out.print("\n...........账本管理系统...........\n");
        System.out.println("...........1:用户注册...........");
        System.out.println("...........2:用户登录...........");
        System.out.println("...........3:退出系统...........");
        System.out.println("输入1或2或3");
        System.out.print("...........账本管理系统...........\n");

    }

    public void functionMenu(){
        System.out.print("\n...........账本管理系统_主要功能...........\n");
        System.out.println("...........1:记帐...........");
        System.out.println("...........2:查看每日账本详情...........");
        System.out.println("...........3:每月报表查看...........");
        System.out.println("...........4:录入记账类型...........");
        System.out.println("...........5:返回登录界面...........");
        System.out.print("...........账本管理系统_主要功能...........\n");
    }

    /**
     * Loops until 1, 2 or 3 is entered, reprinting the menu for any other number. Returns 3 for
     * exit. Input that is not an integer throws.
     */
    public int GetLoginInput(){
        int input = -1;
        while((input = sc.nextInt()) != 3)
        {
            if(input == 1 || input == 2) return input;
            else{
              init();
            }
        }
        return input;
    }

    /**
     * Returns 1 to 4 at once, and 5 ends the loop and is returned as well, so the result is always
     * 1 to 5.
     */
    public int GetFuncInput(){
        int input = -1;
        while((input = sc.nextInt()) != 5)
        {
            if(input >= 1 && input <=5) return input;
            else
                functionMenu();
        }
        return input;
    }
}
