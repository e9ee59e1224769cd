/*
 * Each test deletes leftover .txt and .xml files, captures standard output, scripts
 * whitespace-separated answers, calls one program entry point, then checks the printed text and
 * the files left behind. Registration, login, bill types, bill recording, day and month reports,
 * the Main menu and Bill.main are covered.
 */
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
    /**
     * Fixed once per test instance in yyyy-MM-dd form, so it matches the date-named record file,
     * e.g. "2026-11-02.xml", and the line in BillDateRecord.txt.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        // Removes the users, types and bills that an earlier test wrote, so every test starts from
        // an empty working directory.
        for (File f : new File(".").listFiles()) {
            if (f.getName().endsWith(".txt") || f.getName().endsWith(".xml")) f.delete();
        }
        // Autoflush is on and the encoding is UTF-8, so printed() decodes the Chinese messages the
        // same way they were written.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    private static void answers(String lines) {
        // A Scanner over a String splits on whitespace, so "bob alice secret" yields three
        // answers; replacing the static field discards any answers a previous test left unread.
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
    public void registerAsksAgainForATakenNameAndSavesTheNewUserWithoutThePassword() throws IOException {
        write("UserInfo.txt", "bob x\r\n");
        // bob already exists, so the retry takes alice; secret is the password that must not reach
        // the file.
        answers("bob alice secret");
        assertTrue(new LogAndReg().Reg());
        assertTrue(printed().contains("用户名：bob 已存在，请重输"));
        String saved = read("UserInfo.txt");
        // Only the prefix and line ending are checked, since what follows the name on alice's line
        // is not fixed by this test.
        assertTrue(saved.startsWith("bob x\r\nalice ") && saved.endsWith("\r\n"));
        assertFalse(saved.contains("secret"));
    }

    @Test
    public void loginTakesTheRightPasswordAndRefusesAWrongOneThenN() throws IOException {
        // Register bob/pw, log in with bob/pw, then bob/bad fails and n declines another attempt.
        answers("bob pw bob pw bob bad n");
        new LogAndReg().Reg();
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
        // Menu answers: 1 registers bob, 2 logs in, 5 goes back to the login menu, 3 exits.
        answers("1 bob pw 2 bob pw 5 3");
        Main.main(new String[0]);
        assertTrue(printed().contains("注册成功！"));
        assertTrue(printed().contains("登录成功！"));
        assertTrue(printed().contains("5:返回登录界面"));
        assertTrue(read("UserInfo.txt").startsWith("bob "));
    }

    @Test
    public void recordBillSumsATypeChosenTwiceAndSkipsCancelledAndUnknown() throws IOException {
        StringBuilder types = new StringBuilder();
        for (int i = 1; i <= 11; i++) types.append(i).append('|').append((char) ('a' + i - 1)).append("\r\n");
        write("BillType.txt", types.toString());
        // Traced: 11 costs 5 and y keeps it; 1 costs 3 then 2, both kept, so 1|a totals 5; 2 costs
        // 4 but n cancels it; 99 is unknown; the last n ends entry.
        answers("11 5 y 1 3 y 1 2 y 2 4 n 99 n");
        new BillFunc().AddBill();
        String xml = read(today + ".xml");
        assertTrue(xml.contains("name=\"11|k\" val=\"5.0\""));
        assertTrue(xml.contains("name=\"1|a\" val=\"5.0\""));
        assertFalse(xml.contains("2|b"));
        assertTrue(printed().contains("已取消输入"));
        assertTrue(printed().contains("未找到输入的编号为：99的账单类型"));
        // One line for the date even though several items were kept.
        assertEquals(today + "\r\n", read("BillDateRecord.txt"));
    }

    @Test
    public void recordBillWithNoTypesReturnsAtOnce() {
        // No answers at all, so the test passes only if AddBill returns before reading input.
        answers("");
        new BillFunc().AddBill();
        assertTrue(printed().contains("没有账单类型，请先输入账单类型"));
        assertFalse(new File(today + ".xml").exists());
    }

    @Test
    public void secondRecordOnTheSameDayMergesAndTheDayBillShowsTheTotal() throws IOException {
        write("BillType.txt", "1|a\r\n2|b\r\n3|c\r\n");
        // First call keeps 1→12.5 and 2→3; second keeps 1→2 and 3→1; 1|a merges to 14.5 and the
        // day total is 14.5+3+1 = 18.5.
        answers("1 12.5 y 2 3 y n 1 2 y 3 1 y n x");
        BillFunc bf = new BillFunc();
        bf.AddBill();
        bf.AddBill();
        bf.QueryDayBill(today);
        String xml = read(today + ".xml");
        // Merging keeps the existing items' order and places the new type 3|c after them.
        assertTrue(xml.indexOf("name=\"1|a\" val=\"14.5\"") < xml.indexOf("name=\"2|b\" val=\"3.0\""));
        assertTrue(xml.indexOf("name=\"2|b\" val=\"3.0\"") < xml.indexOf("name=\"3|c\" val=\"1.0\""));
        assertTrue(printed().contains("1|a\t\t14.5 元\n2|b\t\t3.0 元\n3|c\t\t1.0 元\n总计\t\t\t\t18.5 元"));
        bf.QueryDayBill("2000-01-01");
        assertTrue(printed().contains("目前日期:2000-01-01还没有录入账单信息"));
    }

    @Test
    public void monthReportSumsEachTypeOverTheDaysOfThatMonthOnly() throws IOException {
        // The 2026-10-31 line is listed but must be excluded, so 1|a is 1+2 = 3, 2|b is 4 and the
        // total is 7, not 107.
        write("BillDateRecord.txt", "2026-10-31\r\n2026-11-01\r\n2026-11-02\r\n");
        write("2026-10-31.xml", "<Bill><BillDate time=\"2026-10-31\"><BillItem name=\"1|a\" val=\"100.0\"/></BillDate></Bill>");
        write("2026-11-01.xml", "<Bill><BillDate time=\"2026-11-01\"><BillItem name=\"1|a\" val=\"1.0\"/>"
                + "<BillItem name=\"2|b\" val=\"4.0\"/></BillDate></Bill>");
        write("2026-11-02.xml", "<Bill><BillDate time=\"2026-11-02\"><BillItem name=\"1|a\" val=\"2.0\"/></BillDate></Bill>");
        answers("x");
        new BillFunc().QueryMonthBill("2026-11");
        assertTrue(printed().contains("1|a\t\t3.0 元\n2|b\t\t4.0 元\n总计\t\t\t\t7.0 元"));
    }

    @Test
    public void billMainReadsTheShippedTestXml() throws IOException {
        // The working directory is target/work, so ../../ is the project root holding the shipped
        // file.
        Files.copy(Paths.get("../../Test.xml"), Paths.get("Test.xml"), StandardCopyOption.REPLACE_EXISTING);
        PrintStream stderr = System.err;
        // Sends stderr into the captured stream, so any exception trace would make printed()
        // non-empty and fail the test.
        System.setErr(System.out);
        try {
            Bill.main(new String[0]);
        } finally {
            System.setErr(stderr);
        }
        assertEquals("", printed());
    }
}
