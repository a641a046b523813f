/*
 * Lets a bulletin render its own sentence for a given context.
 */
package com.renrilin.domain.primitives.bulletins;

public interface IDefaultRenderable {

  String renderDefault(IRenderContext context);
}
