package androidx.databinding;

/** Normally generated into the app by the data binding compiler; DataBindingUtil instantiates it. Each part's mapper is added here. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zaltavia.module_joke.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_ad.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_ggl.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_earn_health.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_mine.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_task.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_findyr.DataBinderMapperImpl());
        addMapper(new com.zaltavia.module_video.DataBinderMapperImpl());
        addMapper(new com.zaltavia.core.main.DataBinderMapperImpl());
    }
}
