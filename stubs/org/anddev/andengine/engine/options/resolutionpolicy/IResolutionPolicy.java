// Stand-in for AndEngine's IResolutionPolicy: how the game view would be sized; nothing is sized here.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
