/*
 * Stand-in for a remote FTP host: starts Apache FtpServer on this machine so the FTP client
 * (com.lanrerel.net.JFTP) has a real server to talk to.
 * Usage: LocalFtpServer <port> <user> <password> <folder>
 */
package localftp;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class LocalFtpServer {
  public static FtpServer start(int port, String user, String password, File folder) throws FtpException {
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setPort(port);
    factory.addListener("default", listener.createListener());
    BaseUser u = new BaseUser();
    u.setName(user);
    u.setPassword(password);
    u.setHomeDirectory(folder.getAbsolutePath());
    u.setAuthorities(Arrays.asList(new WritePermission()));
    factory.getUserManager().save(u);
    FtpServer server = factory.createServer();
    server.start();
    return server;
  }

  public static void main(String[] args) throws FtpException {
    File folder = new File(args[3]);
    folder.mkdirs();
    start(Integer.parseInt(args[0]), args[1], args[2], folder);
    System.out.println("FTP server on port " + args[0] + ", user " + args[1] + ", folder " + folder.getAbsolutePath());
  }
}
