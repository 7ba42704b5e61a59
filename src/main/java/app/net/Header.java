package app.net;

/** One request header: a name and its value. */
public class Header {
    public String name;
    public String value;
}
