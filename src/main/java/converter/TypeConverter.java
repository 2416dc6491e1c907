package converter;

/**
 * 类型转换基类<p>
 * 用于转换自定义类型和Flutter可用类型之间的数据
 * </p>
 *
 * @param <DataClass>  目标数据类型
 * @param <ModelClass> 转化对象
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    /**
     * Converts one model value into a Flutter-usable value; the converters here map null to null.
     */
    public abstract DataClass convert(ModelClass value);
}
