package ddj;

import com.sun.media.jsdt.NameInUseException;

/** This class is just a generic exception for the Chat example.
**/
public class ChatException extends Exception
  {
  /** The contained exception: useful for tracking down what went wrong.
  **/
  private Exception containedException;

  /**
   * Values returned by getExceptionType(). 0 means no specific cause was recognised.
   */
  public static final int UNSPECIFIED_EXCEPTION_TYPE = 0;
  public static final int CLIENT_NAME_IN_USE = 1;

  private int exceptionType = UNSPECIFIED_EXCEPTION_TYPE;

  public ChatException()
    {
    super();
    }

  /** Basic method for exception with a message.
  **/
  public ChatException(String msg)
    {
    super(msg);
    }

  /** Exception holding the contained exception.
  **/
  public ChatException(Exception contained)
    {
    this();
    // Both wrapping constructors derive the type from the contained exception alone.
    setContainedException(contained);
    }

  /** Exception holding the contained exception.
  **/
  public ChatException(String msg, Exception contained)
    {
    this(msg);
    setContainedException(contained);
    }

  private void setContainedException(Exception exception)
    {
    containedException = exception;
    // Only a NameInUseException changes the type. Any other contained exception, or none, leaves
    // it at 0.
    if (exception instanceof NameInUseException)
      this.exceptionType = CLIENT_NAME_IN_USE;
    }

  /** Returns the contained exception.  Might be null if this exception
      was not made with a contained exception.
  **/
  public Exception getContainedException()
    {
    return containedException;
    }

  /** Returns the exception type.  Based on constants set in this class.
  **/
  public int getExceptionType()
    {
    return exceptionType;
    }

  /** Need to handle the contained exception, in case there is one.  Otherwise
      it's just a generic output.
  **/
  public void printStackTrace()
    {
    // The contained trace is printed first, then this exception's own trace.
    if (this.getContainedException() != null)
      this.getContainedException().printStackTrace();
    super.printStackTrace();
    }

  /** Most simple-minded output method I can think of.
  **/
  public String toString()
    {
    String s = super.toString();
    Exception contained = this.getContainedException();
    if (contained != null)
      s += "; Contained Exception: " + contained.toString();
    return s;
    }
  }
