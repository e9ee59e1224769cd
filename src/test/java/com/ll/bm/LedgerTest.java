package com.ll.bm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs the program's classes on real files in Surefire's working directory (target/work), with
 * the answers fed through the one Scanner that BmMenu, LogAndReg and BillFunc share.
 */
public class LedgerTest {
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        for (File f : new File(".").listFiles()) {
            if (f.getName().endsWith(".txt") || f.getName().endsWith(".xml")) f.delete();
        }
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    private static void answers(String lines) {
        BmMenu.sc = new Scanner(lines);
    }

    private static void write(String name, String text) throws IOException {
        Files.write(Paths.get(name), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(name)), StandardCharsets.UTF_8);
    }

    private String printed() {
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void registerAsksAgainForATakenNameAndSavesTheNewUser() throws IOException {
        write("UserInfo.txt", "bob pw\r\n");
        answers("bob alice pw2");
        assertTrue(new LogAndReg().Reg());
        assertTrue(printed().contains("用户名：bob 已存在，请重输"));
        assertEquals("bob pw\r\nalice pw2\r\n", read("UserInfo.txt"));
    }

    @Test
    public void loginTakesTheRightPasswordAndRefusesAWrongOneThenN() throws IOException {
        write("UserInfo.txt", "bob pw\r\n");
        answers("bob pw bob bad n");
        LogAndReg lr = new LogAndReg();
        assertTrue(lr.Login());
        assertFalse(lr.Login());
        assertTrue(printed().contains("退出登录"));
    }

    @Test
    public void billTypesAreSavedOnceAndNEnds() throws IOException {
        answers("1|a 2|b 1|a n");
        new BillFunc().AddBillType();
        assertTrue(printed().contains("类型名：1|a 已存在，请重输"));
        assertEquals("1|a\r\n2|b\r\n", read("BillType.txt"));
    }

    @Test
    public void mainRegistersLogsInReturnsAndExits() throws IOException {
        answers("1 bob pw 2 bob pw 5 3");
        Main.main(new String[0]);
        assertTrue(printed().contains("注册成功！"));
        assertTrue(printed().contains("登录成功！"));
        assertTrue(printed().contains("5:返回登录界面"));
        assertEquals("bob pw\r\n", read("UserInfo.txt"));
    }
}
