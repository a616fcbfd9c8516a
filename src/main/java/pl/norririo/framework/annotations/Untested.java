/*
 * Marker annotation with no members, listed in generated Javadoc.
 */
package pl.norririo.framework.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface Untested {
}
