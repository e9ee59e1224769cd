/*
 * Runs the console program loop, which shows the login menu until the user chooses 3. Choice 1
 * registers a user and choice 2 logs in. A successful login opens a function menu whose choices
 * call BillFunc until 5 is picked.
 */
package com.ll.bm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Main {
    int loginFlag = -1, funcFlag = -1;

    public static void main(String[] args) {
        Main main = new Main();
        BmMenu menu = new BmMenu();
        LogAndReg lr = new LogAndReg();
        BillFunc bf = new BillFunc();

        // The loop checks the choice made at the end of the previous pass, so option 3 is the only
        // way out.
        main.loginFlag = menu.GetLoginInput();
        while (main.loginFlag != 3) {
            if (main.loginFlag == 1) {
                lr.Reg();
            } else if (main.loginFlag == 2) {
                if (lr.Login()) {
                    menu.functionMenu();
                    // Choice 5 leaves this loop and falls back to the login menu. Unknown numbers
                    // simply redraw the function menu.
                    while (true) {
                        main.funcFlag = menu.GetFuncInput();
                        if (main.funcFlag == 5) {
                            break;
                        }
                        if (main.funcFlag == 4) {
                            // add bill type
                            bf.AddBillType();
                        } else if (main.funcFlag == 1) {
                            // add bill
                            bf.AddBill();
                        } else if (main.funcFlag == 2) {
                            // The "yyyy-MM-dd" pattern gives today's date as the key for the day
                            // query, and "yyyy-MM" below gives the current month.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String time = sdf.format(new Date());
                            bf.QueryDayBill(time);
                        } else if (main.funcFlag == 3) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                            String time = sdf.format(new Date());
                            System.out.println(time);
                            bf.QueryMonthBill(time);
                        }
                        menu.functionMenu();
                    }
                }
            }
            // init runs after each registration, login or logout, before the next login choice is
            // read.
            menu.init();
            main.loginFlag = menu.GetLoginInput();
        }
    }
}
