// Real pixels for every test: the photos are encoded, decoded, filtered and drawn as on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.jalrenex.diamond.frame;

import org.robolectric.annotation.GraphicsMode;
