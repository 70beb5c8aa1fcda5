package im.dart.boot.common.util;

/**
 * 校验工具类
 */
public class Checker {

    /**
     * 判断对象是否为空
     * @param obj 对象
     * @return null或空字符序列时返回true
     */
    public static boolean isEmpty(Object obj){
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }

}
