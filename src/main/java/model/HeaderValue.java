package model;

/** A header's value, as HttpModels.HeaderEntry and HttpResponse hand it out. */
public class HeaderValue {
}
