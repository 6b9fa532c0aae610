package c.g.b;

/**
 * The logger under the short name that most of the code calls (a.d(...)); one implementation with Logger.
 */
public class a extends common.log.core.Logger {
}
