package converters;

import com.google.gson.JsonMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The JSON converter of the program's Retrofit services: request and response bodies are written
 * and read with the program's Gson mapper.
 */
public final class JsonConverterFactory extends Converter.Factory {
    public final JsonMapper mapper;
    private final GsonConverterFactory delegate;

    public JsonConverterFactory(JsonMapper mapper) {
        this.mapper = mapper;
        this.delegate = GsonConverterFactory.create(mapper.gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
