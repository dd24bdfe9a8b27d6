package fitmiss.server;

/** Thrown by a handler: the answer becomes Result:false with this message as Error.ErrorMessage. */
public class Fail extends RuntimeException {
	public Fail(String message) { super(message); }
}
