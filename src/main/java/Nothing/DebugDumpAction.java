/*
 * Prints three stored ints to standard output and changes no state.
 */
package Nothing;

final class DebugDumpAction implements Action {

    DebugDumpAction(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final void execute() {
        System.out.print("=================");
        // The casts truncate: a second value of 300 prints as 44 in the byte form and as 300 in
        // the last line.
        System.out.print("fb (short)this.a:" + (short)first + "\n" +
                "(byte)this.b:" + (byte)second +
                "\nthis.c:" + third + "\nthis.b:" + second);
    }
    private final int first;
    private final int second;
    private final int third;
}
