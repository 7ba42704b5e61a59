// Stand-in for Alibaba's network SDK (anet.channel), which the registry does not serve: the request
// body type that app.net.HttpRequest names.
package anet.channel.request;

public interface BodyEntry {
}
