// Stands in for r8's SynthesizedClassV2: the marker r8 puts on classes it generated (here the
// desugaring companion OnPermissionCallback$_CC). It carries no behaviour.
package com.android.tools.r8.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SynthesizedClassV2 {
    int kind();

    String versionHash();
}
