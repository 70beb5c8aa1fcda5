package im.dart.boot.excel.inter;

/**
 * 单元格合并的分组字段
 */
public interface IExcelCheckField {

    /**
     * 获取分组字段的值，值相同的相邻行属于同一组
     * @return 分组字段的值
     */
    Object checkField();

}
