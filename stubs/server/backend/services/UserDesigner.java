// Backend stand-in (test code): services/userDesigner, a designer's application, profile and orders; the code is
// shared with services/userWork in ManBase.
package backend.services;

public class UserDesigner extends ManBase {
	public UserDesigner() {
		super(People.DESIGNER);
	}
}
