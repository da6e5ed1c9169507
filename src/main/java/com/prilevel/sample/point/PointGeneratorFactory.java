/*
 * Turns a type name into a new point generator: CIRCULAR yields a CircularPointGenerator and
 * REGULAR a RegularPointGenerator.
 */
package com.prilevel.sample.point;

import com.prilevel.trianglify.generator.point.CircularPointGenerator;
import com.prilevel.trianglify.generator.point.PointGenerator;
import com.prilevel.trianglify.generator.point.RegularPointGenerator;

public class PointGeneratorFactory {

  public enum Type {
    REGULAR("regular"), CIRCULAR("circular");

    Type(String type) {
    }
  }

  public static PointGenerator from(String stringType) {
    // valueOf matches constant names exactly, such as "CIRCULAR", and the lowercase constructor
    // strings play no part; any other name or null throws.
    Type type = Type.valueOf(stringType);

    PointGenerator pointGenerator;

    switch (type) {
      case CIRCULAR:
        pointGenerator = new CircularPointGenerator();
        break;
      case REGULAR:
      default:
        pointGenerator = new RegularPointGenerator();
    }

    return pointGenerator;
  }
}
