/*
 * Provides console registration and login against the user list from FileDatabase, reading all
 * input through the Scanner shared with BmMenu. Reg keeps asking for a user name until it is not
 * already taken, then reads a password and stores the new UserInfo. Login compares each name and
 * password pair against the stored accounts and allows at most three tries. Both methods return
 * whether they succeeded.
 */
package com.ll.bm;

import java.util.ArrayList;
import java.util.Scanner;

public class LogAndReg {
    /**
     * Reusing BmMenu's static Scanner keeps menu choices and these prompts on one input stream
     * instead of opening a second reader on the same console.
     */
    Scanner sc = BmMenu.sc;
    FileDatabase fdb = new FileDatabase();

    public Boolean Reg() {
        String uName = "", pwd = "";
        System.out.println("用户名：");
        // The user list is loaded once, before the loop; if it is null, any name is accepted.
        ArrayList<UserInfo> listAll = fdb.GetAllUser();
        while (true) {
            uName = sc.next();
            // The lambda needs an effectively final copy, since uName is reassigned on each pass.
            String temp = uName;
            if (listAll != null && listAll.stream().filter(n -> n.UserName.equals(temp)).findFirst().isPresent()) {
                System.out.println("用户名：" + uName + " 已存在，请重输");
            } else {
                break;
            }
        }

        System.out.println("密码：");
        pwd = sc.next();
        UserInfo u = new UserInfo();
        u.UserName = uName;
        u.Pwd = pwd;
        if (fdb.AddUser(u)) {
            System.out.println("注册成功！");
            return true;
        } else {
            System.out.println("注册失败！");
            return false;
        }
    }

    public Boolean Login() {
        String uName = "", pwd = "";
        System.out.println("用户名：");
        // The list is read once, so an account added after this call is not seen during this
        // login.
        ArrayList<UserInfo> listAll = fdb.GetAllUser();
        int times = 0;
        // 扫描用户名
        do {
            uName = sc.next();
            System.out.println("密码：");
            pwd = sc.next();
            String temp = uName;
            String temp2 = pwd;
            if (listAll != null && listAll.stream()
                    .filter(n -> (n.UserName.equals(temp) && n.Pwd.equals(FileDatabase.HashPwd(temp2, n.Pwd)))).findFirst().isPresent()) {
                System.out.println("登录成功！");
                return true;
            } else {
                // times is 0, 1, 2 on the first, second and third failure; the third failure
                // returns false here, and answering "n" after the first or second failure also
                // stops.
                if (times >= 2) {
                    System.out.println("尝试登录次数超过3次，无法继续登录");
                    return false;
                }
                System.out.println("是否继续登录(y/n):");
                String flag = sc.next();
                if (flag.equals("n")) {
                    System.out.println("退出登录");
                    return false;
                }
                System.out.println("用户名：");
            }
        } while (++times <= 3);
        System.out.println("尝试登录次数超过3次，无法继续登录");
        return false;
    }
}
