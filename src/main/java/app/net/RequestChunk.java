package app.net;

/** A request body in one piece (HttpRequest's deprecated form of its BodyEntry). */
public class RequestChunk {
    public byte[] bytes;
}
