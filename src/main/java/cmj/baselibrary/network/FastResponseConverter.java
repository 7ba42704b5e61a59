/*
 * Parses a Retrofit response body into the declared type with fastjson, using the parser config,
 * feature bit mask and feature array that FastJsonFactory hands over.
 */
package cmj.baselibrary.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastResponseConverter<T> implements Converter<ResponseBody, T> {
    /**
     * Shared empty array used when no features were given, so fastjson always receives a non-null
     * feature list.
     */
    private static final Feature[] EMPTY_SERIALIZER_FEATURES = new Feature[0];

    private Type mType;
    private ParserConfig config;
    private int featureValues;
    private Feature[] features;

    public FastResponseConverter(Type type, ParserConfig config, int featureValues, Feature... features) {
        this.mType = type;
        this.config = config;
        this.featureValues = featureValues;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        try {
            // Reads the whole body into memory as one string before parsing; the finally block
            // closes the body whether parsing succeeds or throws.
            String jsonString = responseBody.string();
            return JSON.parseObject(jsonString, mType, config, featureValues, features != null ? features : EMPTY_SERIALIZER_FEATURES);
        } finally {
            responseBody.close();
        }
    }

}
