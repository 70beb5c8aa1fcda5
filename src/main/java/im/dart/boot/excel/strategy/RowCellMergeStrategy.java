/*
 * Merges each written cell with the cell directly above it when both rows have equal checkField
 * values and both cells hold equal values. Runs of equal cells within one group therefore become a
 * single vertical region. The sheet row is matched to its object by using relativeRowIndex as an
 * index into data.
 */
package im.dart.boot.excel.strategy;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.merge.AbstractMergeStrategy;

import im.dart.boot.excel.ExcelUtils;
import im.dart.boot.excel.inter.IExcelCheckField;

import java.util.List;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 行单元格合并策略：同一组（checkField相同）的相邻行中，值相同的单元格向下合并
 * @param <T> 实体对象
 */
public class RowCellMergeStrategy<T extends IExcelCheckField> extends AbstractMergeStrategy {

    private final int startRow;
    private final List<T> data;

    /**
     * @param startRow 单元格合并的起始行
     * @param data 实体类数据
     */
    public RowCellMergeStrategy(int startRow, List<T> data){
        this.startRow = startRow;
        this.data = data;
    }

    @Override
    protected void merge(Sheet sheet, Cell cell, Head head, Integer relativeRowIndex){
        int row = cell.getRowIndex();
        int col = cell.getColumnIndex();
        // The first data row has no object above it to compare with.
        if(row <= startRow || relativeRowIndex < 1)
            return;
        // Rows from different groups never merge even when their cells match; for example an N2
        // row under an N1 row stays apart.
        if(!Objects.equals(data.get(relativeRowIndex).checkField(), data.get(relativeRowIndex - 1).checkField()))
            return;
        if(!Objects.equals(ExcelUtils.cellVal(cell), ExcelUtils.cellVal(sheet.getRow(row - 1).getCell(col))))
            return;
        // Grow the region that ends at the cell above, as POI refuses overlapping regions.
        List<CellRangeAddress> regions = sheet.getMergedRegions();
        // Because cells arrive row by row downward, a run of three equal cells first forms a
        // two-row region, which is then stretched to the third row rather than a second region
        // being added. Returning right after the removal keeps the shifted indexes from mattering.
        for(int i = 0; i < regions.size(); i++){
            CellRangeAddress region = regions.get(i);
            if(region.isInRange(row - 1, col)){
                sheet.removeMergedRegion(i);
                region.setLastRow(row);
                sheet.addMergedRegion(region);
                return;
            }
        }
        // Nothing above is merged yet, so a fresh two-row region starts; for example, a cell on
        // sheet row 2 equal to the one on row 1 gives rows 1 to 2 of that column.
        sheet.addMergedRegion(new CellRangeAddress(row - 1, row, col, col));
    }

}
