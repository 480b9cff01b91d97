package smoothscroll;

/**
 * Where GravitySnapHelper lets the snapped item rest: at the start, the centre or the end.
 */
public enum Gravity {
	START,
	CENTER,
	END
}
