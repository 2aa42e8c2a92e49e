package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Answers a server's ping about an account task.
 */
public class SendPongCmd extends Command<SendPongCmd.PongCommandParams, CommandStatus<?>> {

    private final Context context;
    private final PingPongHostProvider hostProvider;

    public SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider) {
        super(params);
        this.context = context;
        this.hostProvider = hostProvider;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        throw new UnsupportedOperationException();
    }

    public static class PongCommandParams {
        private final PongUrl pongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            this.pongUrl = pongUrl;
        }
    }
}
