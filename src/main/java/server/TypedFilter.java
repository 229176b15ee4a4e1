/*
 * Casts each event to GroupConfig, failing on other types, and asks the permissions handler to
 * apply it if it matches the config's server.
 */
package server;

class TypedFilter implements Filter {
    final GroupPermissions handler;
    TypedFilter(GroupPermissions handler) {
        this.handler = handler;
    }

    public boolean dispatch(GroupConfig config) {
        return handler.updateIfMatch(config.server, config);
    }

    @Override
    public boolean accept(AbstractEvent event) {
        return dispatch( (GroupConfig)event);
    }
}
