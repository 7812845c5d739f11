/*
 * Stand-in for Realm's @PrimaryKey (io.realm). Realm's served builds need native Android
 * libraries and a Gradle bytecode transformer, so the app runs on the in-memory store in this
 * folder instead.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
