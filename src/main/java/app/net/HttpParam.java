package app.net;

/** One request parameter: a name and its value. */
public class HttpParam {
    public String name;
    public String value;
}
