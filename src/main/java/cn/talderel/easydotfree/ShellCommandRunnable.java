package cn.talderel.easydotfree;

import java.io.OutputStreamWriter;

/**
 * Writes one command to the service's root shell, opening the shell on first use.
 */
class ShellCommandRunnable implements Runnable {
    final FxService service;
    final String command;

    ShellCommandRunnable(FxService service, String command) {
        this.service = service;
        this.command = command;
    }

    @Override
    public void run() {
        // Commands run on threads of their own, so one at a time may open or use the shell.
        synchronized (service) {
            try {
                if (service.shellProcess == null) {
                    service.shellProcess = Runtime.getRuntime().exec("su");
                    service.shellWriter = new OutputStreamWriter(service.shellProcess.getOutputStream());
                }
                service.shellWriter.write(command);
                service.shellWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
