/*
 * Exercises ExcelUtils from the outside. It covers what cellVal returns for each cell type, a
 * write followed by a read through a stream and through a file path, and the merged regions
 * produced when writing with a start row. Round trips compare toString output, since Order does
 * not override equals. Merged regions are read back with POI and compared as A1-style strings in a
 * set, so their order does not matter.
 */
package im.dart.boot.excel;

import im.dart.boot.excel.inter.IExcelCheckField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class ExcelUtilsTest {

    public static class Order implements IExcelCheckField {
        private String no;
        private String customer;
        private Integer qty;

        public Order(){ }
        Order(String no, String customer, Integer qty){ this.no = no; this.customer = customer; this.qty = qty; }
        public String getNo(){ return no; }
        public void setNo(String no){ this.no = no; }
        public String getCustomer(){ return customer; }
        public void setCustomer(String customer){ this.customer = customer; }
        public Integer getQty(){ return qty; }
        public void setQty(Integer qty){ this.qty = qty; }
        /**
         * Rows that follow each other with the same order number form one merge group.
         */
        public Object checkField(){ return no; }
        public String toString(){ return no + "/" + customer + "/" + qty; }
    }

    /**
     * Three N1 rows then one N2 row. The first two are identical and the third differs only in
     * qty, so merging sees full runs, a run cut short and a group break.
     */
    private static final List<Order> ORDERS = List.of(new Order("N1", "Ann", 3), new Order("N1", "Ann", 3),
            new Order("N1", "Ann", 5), new Order("N2", "Ann", 5));

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cellValOverTypes() throws Exception {
        try(XSSFWorkbook book = new XSSFWorkbook()){
            Row row = book.createSheet().createRow(0);
            row.createCell(0).setCellValue("text");
            row.createCell(1).setCellValue(3);
            row.createCell(2).setCellValue(true);
            row.createCell(3).setCellFormula("SUM(B1:B1)");
            row.createCell(4).setCellErrorValue(FormulaError.DIV0.getCode());
            row.createCell(5);
            // Index 5 is a blank cell and index 6 was never created, so getCell returns null; both
            // must give null. The number 3 is expected as "3.0", and the formula as its text, not
            // its result.
            String[] expected = {"text", "3.0", "true", "SUM(B1:B1)", String.valueOf(FormulaError.DIV0.getCode()), null, null};
            for(int i = 0; i < expected.length; i++)
                assertEquals(expected[i], ExcelUtils.cellVal(row.getCell(i)));
        }
    }

    @Test
    public void outThenReadByStream(){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelUtils.out(out, Order.class, ORDERS);
        List<Order> back = new ArrayList<>();
        ExcelUtils.read(new ByteArrayInputStream(out.toByteArray()), Order.class, back::addAll);
        // Equal toString output means every field and the row order survived the write and read.
        assertEquals(ORDERS.toString(), back.toString());
    }

    @Test
    public void readByPath() throws Exception {
        File file = tmp.newFile("orders.xlsx");
        try(FileOutputStream out = new FileOutputStream(file)){
            ExcelUtils.out(out, Order.class, ORDERS);
        }
        List<Order> back = new ArrayList<>();
        ExcelUtils.read(file.getPath(), Order.class, back::addAll);
        assertEquals(ORDERS.toString(), back.toString());
    }

    /**
     * Writes ORDERS with the given start row, reopens the bytes with POI and collects the first
     * sheet's merged regions as strings such as A2:A4.
     */
    private static Set<String> mergedRegions(int startRow) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelUtils.out(out, Order.class, startRow, ORDERS);
        Set<String> regions = new HashSet<>();
        try(XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))){
            for(CellRangeAddress region : book.getSheetAt(0).getMergedRegions())
                regions.add(region.formatAsString());
        }
        return regions;
    }

    @Test
    public void outMergesCellsOfOneGroup() throws Exception {
        // Orders sit in rows 2 to 5 here. Rows 2 to 4 share N1, so no and customer merge over all
        // three, qty merges only rows 2 to 3 (3, 3, then 5), and row 5 starts group N2.
        assertEquals(Set.of("A2:A4", "B2:B4", "C2:C3"), mergedRegions(1));
        // No region begins above startRow.
        assertEquals(Set.of("A3:A4", "B3:B4"), mergedRegions(2));
    }

}
