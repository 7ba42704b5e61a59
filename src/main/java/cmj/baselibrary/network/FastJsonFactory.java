/*
 * Retrofit converter factory that serialises request bodies and parses response bodies with
 * fastjson. Its fields hold the parser and serializer settings, which the chainable setters adjust
 * after create(). Each requestBodyConverter or responseBodyConverter call builds a new converter
 * from the values held at that moment, so settings belong before Retrofit asks for converters.
 * Neither method returns null, so this factory takes every body type Retrofit offers it.
 */
package cmj.baselibrary.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class FastJsonFactory extends Converter.Factory {
    /**
     * Parsing defaults to fastjson's global ParserConfig and default feature bits. The feature
     * arrays and the serialize config start null, which the converters treat as "use the library
     * defaults".
     */
    private ParserConfig mParserConfig = ParserConfig.getGlobalInstance();
    private int featureValues = JSON.DEFAULT_PARSER_FEATURE;
    private Feature[] features;

    private SerializeConfig serializeConfig;
    private SerializerFeature[] serializerFeatures;

    private FastJsonFactory() {
    }

    public static FastJsonFactory create() {
        return new FastJsonFactory();
    }

    public ParserConfig getParserConfig() {
        return mParserConfig;
    }

    public int getParserFeatureValues() {
        return featureValues;
    }

    public Feature[] getParserFeatures() {
        return features;
    }

    public SerializeConfig getSerializeConfig() {
        return serializeConfig;
    }

    public SerializerFeature[] getSerializerFeatures() {
        return serializerFeatures;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The type and annotations are not consulted: every request body is serialised with the
        // same settings, whatever its declared type.
        return new FastJsonRequestConverter<>(serializeConfig, serializerFeatures);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared type is passed through, so fastjson can bind the body to the declared,
        // possibly generic, return type.
        return new FastResponseConverter<>(type, mParserConfig, featureValues, features);
    }

    public FastJsonFactory setParserConfig(ParserConfig parserConfig) {
        mParserConfig = parserConfig;
        return this;
    }

    public FastJsonFactory setParserFeatureValues(int featureValues) {
        this.featureValues = featureValues;
        return this;
    }

    public FastJsonFactory setParserFeatures(Feature[] features) {
        this.features = features;
        return this;
    }

    public FastJsonFactory setSerializeConfig(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
        return this;
    }

    public FastJsonFactory setSerializerFeatures(SerializerFeature[] serializerFeatures) {
        this.serializerFeatures = serializerFeatures;
        return this;
    }
}
