package sdk.base.lang.text;

public final class UrlBuilder {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
