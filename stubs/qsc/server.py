# Stand-in for the QSC cloud director (云导播台) used by virtual live channels.
"""Serves POST /qscServer/baseControl?op=... (instances: editInstance apply/release, editOutConfig, editLiveStatus)
and POST /qscServer/previewControl?op=... (channels of an instance: edit, play, pause, take) from what it is sent.
Answers {code: 0 ok | non-zero, msg, data}. GET /_requests lists the requests received, GET /_instances the
director instances held (output, live state, channels, program channel).
Usage: python3 server.py [PORT]   (default 18087, listens on 127.0.0.1)"""
import itertools
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

LOCK = threading.Lock()
REQUESTS = []
INSTANCES = {}      # directorId -> {directorId, name, out, live, channels: {channel_no: {...}}, program}
IDS = itertools.count(1001)


def ok(data=None):
    return {'code': 0, 'msg': 'success', 'data': data if data is not None else {}}


def fail(code, msg):
    return {'code': code, 'msg': msg, 'data': {}}


def instance(body):
    try:
        return INSTANCES.get(int(body.get('directorId')))
    except (TypeError, ValueError):
        return None


def base_control(op, body):
    if op == 'editInstance':
        if body.get('type') == 'apply':
            director_id = next(IDS)
            INSTANCES[director_id] = {'directorId': director_id, 'name': body.get('name'), 'out': None,
                                      'live': False, 'channels': {}, 'program': None}
            return ok({'directorId': director_id})
        if body.get('type') == 'release':
            if instance(body) is None:
                return fail(404, 'instance not found')
            del INSTANCES[int(body['directorId'])]
            return ok()
        return fail(400, 'unknown type')
    inst = instance(body)
    if inst is None:
        return fail(404, 'instance not found')
    if op == 'editOutConfig':
        if not body.get('push_url'):
            return fail(400, 'push_url required')
        inst['out'] = {'push_url': body.get('push_url'), 'play_url': body.get('play_url')}
        return ok()
    if op == 'editLiveStatus':
        if body.get('type') == 'start' and not inst['out']:
            return fail(409, 'output not configured')
        inst['live'] = body.get('type') == 'start'
        return ok()
    return fail(400, 'unknown op ' + str(op))


def preview_control(op, body):
    inst = instance(body)
    if inst is None:
        return fail(404, 'instance not found')
    no = str(body.get('channel_no'))
    if op == 'edit':
        if not body.get('source_url'):
            return fail(400, 'source_url required')
        inst['channels'][no] = {k: body.get(k) for k in
                                ('channel_name', 'source_url', 'media_from', 'media_type', 'ratio')}
        inst['channels'][no]['state'] = 'loaded'
        return ok()
    channel = inst['channels'].get(no)
    if channel is None:
        return fail(404, 'channel %s has no source' % no)
    if op in ('play', 'pause'):
        channel['state'] = 'playing' if op == 'play' else 'paused'
        return ok()
    if op == 'take':
        inst['program'] = no
        return ok()
    return fail(400, 'unknown op ' + str(op))


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json;charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        url = urlparse(self.path)
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw or b'{}')
        except ValueError:
            return self.reply(400, fail(400, 'body is not JSON'))
        op = (parse_qs(url.query).get('op') or [None])[0]
        with LOCK:
            REQUESTS.append({'path': url.path, 'op': op, 'cookie': self.headers.get('cookie'), 'body': body})
            if url.path == '/qscServer/baseControl':
                return self.reply(200, base_control(op, body))
            if url.path == '/qscServer/previewControl':
                return self.reply(200, preview_control(op, body))
        self.reply(404, fail(404, 'no such path'))

    def do_GET(self):
        path = urlparse(self.path).path
        with LOCK:
            if path == '/_requests':
                return self.reply(200, REQUESTS)
            if path == '/_instances':
                return self.reply(200, INSTANCES)
        self.reply(404, fail(404, 'no such path'))

    def log_message(self, fmt, *args):
        sys.stderr.write('qsc: ' + (fmt % args) + '\n')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18087
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
