package im.dart.boot.excel;

import com.alibaba.excel.EasyExcel;

import im.dart.boot.common.util.Checker;
import im.dart.boot.excel.inter.IExcelCheckField;
import im.dart.boot.excel.listener.LoadListener;
import im.dart.boot.excel.strategy.RowCellMergeStrategy;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;

/**
 * Excel工具类
 */
public class ExcelUtils {

    /**
     * 获取单元格的值转换成字符串
     * @param cell 单元格
     * @return 单元格值
     */
    public static String cellVal(Cell cell){
        // An empty cell yields null instead of going through the type switch.
        if(Checker.isEmpty(cell))
            return null;
        Object val = null;
        CellType type = cell.getCellType();
        switch (type){
            case _NONE:
                val = null;
                break;
            case STRING:
                val = cell.getStringCellValue();
                break;
            case BLANK:
                val = "";
                break;
            case BOOLEAN:
                val = cell.getBooleanCellValue();
                break;
            case ERROR:
                // This is the raw error code byte, so the string is a number rather than text like
                // "#DIV/0!".
                val = cell.getErrorCellValue();
                break;
            case FORMULA:
                // Formula cells yield the formula text, such as "SUM(A1:A3)", not its computed
                // result.
                val = cell.getCellFormula();
                break;
            case NUMERIC:
                // Numeric cells come back as a double, so 3 becomes "3.0"; date cells are numeric
                // in POI and give their serial number, not a date string.
                val = cell.getNumericCellValue();
                break;
            default: break;
        }

        if(Checker.isEmpty(val))
            return null;

        return String.valueOf(val);
    }

    /**
     * 读取Excel文件
     * <pre>
     *     Excle对象映射：
     *         Excel文件 = 实体对象List
     *         Excel表格 = 实体对象
     *         Excel行 = 实体对象的值集合（也就是所有字段）
     *         Excel列 = 实体的字段
     * </pre>
     * @param input 输入流
     * @param clazz 实体类
     * @param consumer 结果回调
     * @param <T> 实体类
     */
    public static <T> void read(InputStream input, Class<T> clazz, Consumer<List<T>> consumer){
        // Only the first sheet is read; other sheets in the workbook are ignored.
        EasyExcel.read(input,clazz,new LoadListener<>(consumer))
                .sheet()
                .doRead();
    }

    /**
     * 读取Excel文件
     * <pre>
     *     Excle对象映射：
     *         Excel文件 = 实体对象List
     *         Excel表格 = 实体对象
     *         Excel行 = 实体对象的值集合（也就是所有字段）
     *         Excel列 = 实体的字段
     * </pre>
     * @param path Excel文件地址
     * @param <T> 实体类
     */
    public static <T> void read(String path, Class<T> clazz, Consumer<List<T>> consumer){
        EasyExcel.read(path,clazz,new LoadListener<>(consumer))
                .sheet()
                .doRead();
    }

    /**
     * 输出Excel文件
     * <pre>
     *     Excle对象映射：
     *         Excel文件 = 实体对象List
     *         Excel表格 = 实体对象
     *         Excel行 = 实体对象的值集合（也就是所有字段）
     *         Excel列 = 实体的字段
     * </pre>
     * @param output 输出流
     * @param clazz 映射的实体类
     * @param data 实体类数据
     * @param <T> 实体对象
     */
    public static <T> void out(OutputStream output, Class<T> clazz, List<T> data){
        EasyExcel.write(output,clazz)
                .sheet()
                .doWrite(data);
    }

    /**
     * 输出Excel文件
     * <pre>
     *     Excle对象映射：
     *         Excel文件 = 实体对象List
     *         Excel表格 = 实体对象
     *         Excel行 = 实体对象的值集合（也就是所有字段）
     *         Excel列 = 实体的字段
     * </pre>
     * @param output 输出流
     * @param clazz 映射的实体类
     * @param startRow 单元格合并的起始行
     * @param data 实体类数据
     * @param <T> 实体对象
     */
    public static <T extends IExcelCheckField> void out(OutputStream output, Class<T> clazz, int startRow,  List<T> data){
        // The merge handler must be registered before doWrite so it sees each row as it is
        // written, starting from startRow.
        EasyExcel.write(output,clazz)
                .sheet()
                .registerWriteHandler(new RowCellMergeStrategy<>(startRow, data))
                .doWrite(data);
    }

}
