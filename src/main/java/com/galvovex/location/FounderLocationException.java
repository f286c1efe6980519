/*
 * Unchecked exception for the location module; its four constructors forward message and cause to
 * RuntimeException unchanged, so callers need not declare it.
 */
package com.galvovex.location;

public class FounderLocationException extends RuntimeException {

    private static final long serialVersionUID = 467104497336335325L;

    public FounderLocationException() {
        super();
    }

    public FounderLocationException(String detailMessage) {
        super(detailMessage);
    }

    public FounderLocationException(Throwable throwable) {
        super(throwable);
    }

    public FounderLocationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
