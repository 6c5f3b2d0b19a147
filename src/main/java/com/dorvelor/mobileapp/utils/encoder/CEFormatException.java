package com.dorvelor.mobileapp.utils.encoder;

import java.io.IOException;

/**
 * A <code>CEFormatException</code> exception is thrown when an encoded stream
 * has some version of invalid format. It also indicates that some stream parameters
 * such as data size are invalid.
 *
 */
public class CEFormatException extends IOException{
  /**
   * Being an IOException, this is also caught by any handler that catches IOException; only the
   * message is kept.
   */
  public CEFormatException (String s) {
    super(s);
  } // a new CEFormatException with message s
}
