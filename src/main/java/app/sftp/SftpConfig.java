package app.sftp;

/**
 * Where collected logs are sent: host, port, account, password and the folder to change into
 * after signing in. BackendService fills it from the app's settings.
 */
public final class SftpConfig {
	private String host;
	private int port = 22;
	private String user;
	private String password;
	private String chDir;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getChDir() {
		return chDir;
	}

	public void setChDir(String chDir) {
		this.chDir = chDir;
	}
}
