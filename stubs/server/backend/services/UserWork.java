// Backend stand-in (test code): services/userWork, a worker's (施工长) application, profile and orders; the code is
// shared with services/userDesigner in ManBase.
package backend.services;

public class UserWork extends ManBase {
	public UserWork() {
		super(People.WORKER);
	}
}
