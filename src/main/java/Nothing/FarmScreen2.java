/*
 * Empty abstract subclass of FarmBaseScreen that adds no members.
 */
package Nothing;

public abstract class FarmScreen2 extends FarmBaseScreen
{
}
