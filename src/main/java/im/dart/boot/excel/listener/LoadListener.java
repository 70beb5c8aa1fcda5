/*
 * Collects every row object the reader delivers into one list and hands that whole list to the
 * callback once, after the last row has been analysed.
 */
package im.dart.boot.excel.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Excel读取监听器：收集每一行的实体对象，读取完成后一次性交给回调
 * @param <T> 实体类
 */
public class LoadListener<T> implements ReadListener<T> {

    /**
     * Grows across invoke calls in arrival order; this same list instance is what the consumer
     * receives.
     */
    private final List<T> list = new ArrayList<>();
    private final Consumer<List<T>> consumer;

    /**
     * @param consumer 结果回调
     */
    public LoadListener(Consumer<List<T>> consumer){
        this.consumer = consumer;
    }

    @Override
    public void invoke(T data, AnalysisContext context){
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context){
        consumer.accept(list);
    }

}
