#!/usr/bin/env python3
# Stand-in for the feedback service that com.priratia.android.core.Feedback posts to
# (http://feedback-host.example/api/...), which can't be had here. It answers POSTs to
# /api/Feedback and /api/DataCollection with 200 and prints each JSON body it receives, one a
# line, after the path it came to. stubs/hosts points feedback-host.example at 127.0.0.1.
# Usage: python3 stubs/feedback_service.py [port]   (port 80 by default, as the URIs carry none)
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PATHS = ("/api/Feedback", "/api/DataCollection")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path not in PATHS:
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        print(self.path, json.dumps(json.loads(body.decode("utf-8")), ensure_ascii=False),
              flush=True)
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    server = HTTPServer(("127.0.0.1", port), Handler)
    print("listening on 127.0.0.1:%d" % port, file=sys.stderr, flush=True)
    server.serve_forever()
