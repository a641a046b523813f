package com.renrilin.domain.primitives.bulletins;

/**
 * Where a bulletin is rendered.
 */
public interface IRenderContext {
}
