// Stand-in for the conference client SDK's subscribe options (the app's code names them options.PopupMenu):
// options given restrict what is received; with no constraints, audio is left out as well.
// Part of the conference client replacement (see conference.RoomClient).
package options;

public class PopupMenu {
  /** Describes the restriction (logged by the app). */
  public final String message;
  /** Audio constraints; null leaves audio out of the subscription. */
  public final Object constraints;

  public PopupMenu(String message, Object constraints) {
    this.message = message;
    this.constraints = constraints;
  }
}
