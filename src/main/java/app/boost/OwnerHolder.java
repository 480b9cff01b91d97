package app.boost;

/**
 * Immutable wrapper that carries a single OptimizerMainViews reference.
 */
public final class OwnerHolder {
   public final OptimizerMainViews owner;

   public OwnerHolder(OptimizerMainViews owner) {
      this.owner = owner;
   }
}
